/*
 * Dagger members injector that fills the repository field of an already built
 * BankingCardWebViewClient. create wraps a provider, and injectMembers asks that provider for a
 * repository on each call and hands it to the static injectRepository.
 */
package group.flowbird.mpp.interfaces;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import group.flowbird.mpp.di.FlowbirdRepository;

import javax.inject.Provider;

@DaggerGenerated
public final class BankingCardWebViewClient_MembersInjector implements MembersInjector<BankingCardWebViewClient> {
  private final Provider<FlowbirdRepository> repositoryProvider;

  public BankingCardWebViewClient_MembersInjector(Provider<FlowbirdRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<BankingCardWebViewClient> create(
      Provider<FlowbirdRepository> repositoryProvider) {
    return new BankingCardWebViewClient_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(BankingCardWebViewClient instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  @InjectedFieldSignature("group.flowbird.mpp.interfaces.BankingCardWebViewClient.repository")
  public static void injectRepository(BankingCardWebViewClient instance,
      FlowbirdRepository repository) {
    // A plain field write, so the repository field must be at least package-private for this class
    // in the same package to assign it.
    instance.repository = repository;
  }
}
